package com.galbelor.qmcs.uc.helper;

/**
 * Told whether the player left the game in the SDK's exit dialog.
 */
public interface ExitListener {

    void onExitResult(boolean exit);
}

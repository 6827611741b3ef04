/*
 * Click handler for one research item's rename button. index is a flat slot number, and the slot
 * within the current group is index - researchGroup * 5; for example, group 2 and index 12 give
 * slot 2. The entered name is validated, then stored in researchNames and in preferences under
 * yanfaName plus index. Next, either the slot's research restarts and its cost is charged, or 10
 * gems are charged. Finally the list panel and the keyboard are hidden and GamePage.researchDone
 * is set.
 */
package com.galbelor.qmcs.ui;

import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

class NameInputClickListener implements View.OnClickListener {
    final GameActivity activity;
    private final int index;

    NameInputClickListener(GameActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        GameActivity.logDebug("-------------点击按钮");
        GameActivity.researchNames[index] = activity.inputField.getText().toString();
        // Accepts one or more characters in the CJK ideograph range, plus ASCII letters, digits
        // and underscore. An empty field fails the check.
        if (!GameActivity.researchNames[index].matches("^[一-龥\\w]+$")) {
            Toast.makeText(activity, "只能包含中文，英文字母，数字及下划线", Toast.LENGTH_LONG).show();
        } else if ("敏感词".equals(GameActivity.researchNames[index])) {
            Toast.makeText(activity, "敏感词", Toast.LENGTH_LONG).show();
        } else {
            GameActivity.savePreferenceString("yanfaName" + index, GameActivity.researchNames[index]);
            // Below level 5, the slot's progress resets to 0, and its cost is subtracted from
            // money and added to stats 6 and 8. At level 5 or above, only the 10 gems are charged.
            if (GameData.researchLevel[GameData.researchGroup][index - (GameData.researchGroup * 5)] < 5) {
                GameView.instance.shopPage.pendingRename = true;
                GameView.instance.shopPage.pendingGroup = GameData.researchGroup;
                GameView.instance.shopPage.pendingIndex = index - (GameData.researchGroup * 5);
                GameData.researchProgress[GameData.researchGroup][index - (GameData.researchGroup * 5)] = 0;
                GameData.money -= GameData.researchCost[GameData.researchGroup][index - (GameData.researchGroup * 5)];
                GameData.stats[8] = GameData.stats[8] + GameData.researchCost[GameData.researchGroup][index - (GameData.researchGroup * 5)];
                GameData.stats[6] = GameData.stats[6] + GameData.researchCost[GameData.researchGroup][index - (GameData.researchGroup * 5)];
                // The result comes from levelValues at the slot's current level; for example,
                // group 1 with a slot at level 3 reads levelValues[1][3].
                GameData.researchResult[GameData.researchGroup][index - (GameData.researchGroup * 5)] = GameData.levelValues[GameData.researchGroup][GameData.researchLevel[GameData.researchGroup][index - (GameData.researchGroup * 5)]];
                InfoPanel.hintIndex = 2;
                InfoPanel.showHint = true;
            } else {
                GameData.gems -= 10;
                GameData.gemsSpent += 10;
            }
            activity.listLayout.setVisibility(View.GONE);
            GamePage.researchDone = true;
            GameActivity.logDebug("是否显示研发关:::" + activity.listLayout.getVisibility());
            ((InputMethodManager) activity.getSystemService("input_method")).hideSoftInputFromWindow(activity.inputField.getWindowToken(), 0);
        }
    }
}

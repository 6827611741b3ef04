/*
 * Stand-in for the UC game SDK, which cannot be had here: only the members the game calls.
 */
package cn.uc.gamesdk.info;

public class GameParamInfo {

    public void setCpId(int cpId) {
    }

    public void setGameId(int gameId) {
    }

    public void setServerId(int serverId) {
    }

    public void setFeatureSwitch(FeatureSwitch featureSwitch) {
    }
}

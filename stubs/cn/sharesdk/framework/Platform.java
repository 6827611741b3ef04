/*
 * Stand-in for ShareSDK, which cannot be had here: only the members the game calls.
 * A platform is known by its name only.
 */
package cn.sharesdk.framework;

public abstract class Platform {

    public abstract String getName();

    /** What is shared to a platform; the share content callback may change it before it goes. */
    public static class ShareParams {
        private String imagePath;

        public String getImagePath() {
            return imagePath;
        }

        public void setImagePath(String imagePath) {
            this.imagePath = imagePath;
        }
    }
}

package cc.sylerel.framework.callback;

/**
 * Called once a logo has been shown for its time.
 */
public interface IShowLogoCallBack {
    void onFinished(String imageName, int duration);
}

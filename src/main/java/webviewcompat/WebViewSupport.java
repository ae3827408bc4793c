package webviewcompat;

public final class WebViewSupport {
    public static int state;
}

package cn.com.alvobex.meiyu.base.webview;

/**
 * 横屏网页 (/webview/horizontal/normal): a NormalWebActivity that its manifest entry holds in
 * landscape (the magic space).
 */
public class HorizontalNormalWebActivity extends NormalWebActivity {
}

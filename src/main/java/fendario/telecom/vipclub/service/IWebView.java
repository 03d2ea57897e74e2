package fendario.telecom.vipclub.service;

public interface IWebView {

    /**
     * 获取图片url
     *
     * @param imagUrl 图片url
     */
    void getBannerImageUrl(String imagUrl);

    /**
     * ShareDialog OnClick Listener.
     * @param shareContent
     * @param targetUrl
     * @param title
     * @param imageUrl
     */
    void OnClickShareListener(String shareContent, String targetUrl
        , String title, String imageUrl);
}

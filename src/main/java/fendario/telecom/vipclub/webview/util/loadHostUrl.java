package fendario.telecom.vipclub.webview.util;

/**
 * 一条历史访问地址：主域名 key 与完整地址 url
 */
public class loadHostUrl {
	public String key;
	public String url;
}

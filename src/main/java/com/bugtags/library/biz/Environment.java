/*
 * Server environments, each pairing a base URL with a display label. Only the URL has a getter,
 * which SdkConfig uses to build the API address.
 */
package com.bugtags.library.biz;

public enum Environment {
  DEVELOPMENT("https://009.service.example:10443", "开发环境"),
  TESTING("https://002.service.example", "测试环境"),
  PRODUCTION("https://service.example", "正式环境");

  private String url;
  private String label;

  private Environment(String url, String label) {
    this.url = url;
    this.label = label;
  }

  public String getUrl() {
    return url;
  }
}

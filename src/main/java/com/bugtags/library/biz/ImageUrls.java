/*
 * Builds image URLs by appending a fixed suffix that contains the requested width and height.
 */
package com.bugtags.library.biz;

public class ImageUrls {
  public static Environment environment = Environment.PRODUCTION;


  public static String buildSquareImageUrl(String url, int size) {
    return buildImageUrl(url, size, size);
  }

  public static String buildImageUrl(String url, int width, int height) {
    // Example: size 100 gives url + "@1e_100w_100h_1c_0i_1o_85Q_1x.jpg".
    return String.format("%s@1e_%dw_%dh_1c_0i_1o_85Q_1x.jpg", url, width, height);
  }
}

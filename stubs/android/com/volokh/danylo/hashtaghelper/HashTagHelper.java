// Stand-in for hashtag-helper's HashTagHelper (com.github.danylovolokh:hashtag-helper, not served):
// the app only declares a field of this type.
package com.volokh.danylo.hashtaghelper;

/**
 * Has no members here, unlike the library's class, which marks up hashtags in a TextView.
 */
public class HashTagHelper {
}

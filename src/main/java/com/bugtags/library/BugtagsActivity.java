package com.bugtags.library;

import com.bugtags.library.base.BaseActivity;

/**
 * The library's own screens, chosen by the "type" extra.
 */
public class BugtagsActivity extends BaseActivity {
}

/*
 * Holds the BugtagsFabManager instance returned by getInstance.
 */
package com.bugtags.library.fab;

class FabManagerHolder {

    static final BugtagsFabManager instance = new BugtagsFabManager();

}

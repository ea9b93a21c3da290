/*
 * Adds no members; all behavior comes from the inherited EntryActivity.
 */
package com.dordavex.gamebox.wxapi;

public class WXEntryActivity extends EntryActivity {
}

/*
 * Declares no members of its own, inheriting everything from EntryActivity.
 */
package com.dordavex.gamebox.wxapi;

public class WXPayEntryActivity extends EntryActivity {
}

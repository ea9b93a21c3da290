/*
 * Stand-in for Tencent MTA's StatReportStrategy (when statistics are sent; no registry serves it).
 * Called members only.
 */
package com.tencent.stat;

public enum StatReportStrategy {
    APP_LAUNCH
}

package com.prisafen.baidumap.main;

/** Shim until the real screen lands on main. */
public class TerminalTransferActivity extends android.app.Activity {
}

// Stand-in for the push SDK's GTCmdMessage: the result of a command (nothing read from it).
package com.igexin.sdk.message;

public class GTCmdMessage {
}

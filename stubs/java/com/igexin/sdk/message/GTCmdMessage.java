/*
 * Stand-in for the Getui push SDK (not served by Maven): the receipt of a command sent to the Getui service. Only a Getui
 * server sends these; the stand-in has none, so no instance is ever made.
 */
package com.igexin.sdk.message;

public class GTCmdMessage {
}

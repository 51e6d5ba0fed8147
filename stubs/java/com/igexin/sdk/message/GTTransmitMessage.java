/*
 * Stand-in for the Getui push SDK (not served by Maven): a pass-through message from the Getui server. Only a Getui
 * server sends these; the stand-in has none, so no instance is ever made.
 */
package com.igexin.sdk.message;

public class GTTransmitMessage {
}

/*
 * Another EventMessage subtype with no added fields; only its class differs.
 */
package com.sellalia.app;

public class MessageEvent extends EventMessage {
}

/*
 * An EventMessage subtype with no fields of its own.
 */
package com.sellalia.app;

public class AppEvent extends EventMessage {
}

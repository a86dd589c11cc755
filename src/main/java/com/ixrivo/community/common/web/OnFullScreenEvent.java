/*
 * An empty class with no fields or methods, so an instance carries nothing beyond its type.
 */
package com.ixrivo.community.common.web;

public class OnFullScreenEvent {
}

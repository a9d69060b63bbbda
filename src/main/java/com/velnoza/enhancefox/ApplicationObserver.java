/*
 * Concrete process lifecycle observer, with all behaviour inherited unchanged from
 * BaseApplicationObserver.
 */
package com.velnoza.enhancefox;

public class ApplicationObserver extends BaseApplicationObserver {

}

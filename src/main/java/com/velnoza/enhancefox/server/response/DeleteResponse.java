/*
 * Empty class with no fields or methods, so its instances carry no data.
 */
package com.velnoza.enhancefox.server.response;

public class DeleteResponse {

}

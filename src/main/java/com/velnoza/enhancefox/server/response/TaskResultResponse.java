/*
 * Empty class with no fields or methods.
 */
package com.velnoza.enhancefox.server.response;

public class TaskResultResponse{
}

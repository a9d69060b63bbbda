/*
 * A sealed main-dispatcher base that HandlerContext extends, keeping subclasses within this
 * package and module.
 */
package app.handler

import kotlinx.coroutines.MainCoroutineDispatcher

sealed class HandlerDispatcher : MainCoroutineDispatcher()

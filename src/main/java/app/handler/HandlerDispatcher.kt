package app.handler

import gb.a0_2

/**
 * Being sealed, its subclasses must be declared in this package and module.
 */
sealed class HandlerDispatcher : a0_2()

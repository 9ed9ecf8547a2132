/*
 * StateManager subclass that adds nothing; ImagesGalery casts the application's state manager to
 * it.
 */
package com.dorvevo.markettv;

import com.dorvevo.marketmob.task.StateManager;

public final class AppStateManager extends StateManager {
}

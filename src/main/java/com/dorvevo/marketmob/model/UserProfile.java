package com.dorvevo.marketmob.model;

/**
 * A user's profile, as returned by the user profile call.
 */
public class UserProfile {
}

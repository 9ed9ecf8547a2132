package com.dorvevo.marketmob.model;

/**
 * Result of a sign-in call.
 */
public class LoginResult {
}

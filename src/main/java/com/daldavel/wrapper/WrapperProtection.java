package com.daldavel.wrapper;

/**
 * The activity's security module slot (WrapperActivity.wrapperProtection); this version's
 * InitializeSecurityModule sets up nothing, so it holds no members.
 */
public class WrapperProtection {
}

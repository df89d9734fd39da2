// Stand-in for the app maker's ad SDK: which ad elements may show.
package com.obrinex.sadmanager.support;

public enum SAdManagerStatus {
    Nothing,
    AllElemets
}

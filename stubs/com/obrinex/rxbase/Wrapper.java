// Stand-in for the app maker's rxbase SDK: the base type of the integrations handed to Framework.init.
package com.obrinex.rxbase;

public abstract class Wrapper {
}

/*
 * Empty interface with no methods declared.
 */
package com.draviria.framework.mvvm.mvp;

public interface NavigationService {

}

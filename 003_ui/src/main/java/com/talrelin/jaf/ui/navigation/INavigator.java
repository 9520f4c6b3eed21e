/*
 * Navigation contract with two methods: findNavigation maps a JafNavigationRule to a
 * JafNavigationCase, and navigate acts on a case; both declare throws Exception.
 */
package com.talrelin.jaf.ui.navigation;

public interface INavigator {
	public JafNavigationCase findNavigation(JafNavigationRule navigationRule) throws Exception;
	public void navigate(JafNavigationCase navigationCase) throws Exception;
}

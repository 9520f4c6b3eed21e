package com.talrelin.jaf.ui.navigation;

/**
 * 导航目标: INavigator.findNavigation 的结果, 交给 INavigator.navigate。
 * Only INavigator names it, and nothing implements INavigator, so it has no members.
 */
public class JafNavigationCase {
}

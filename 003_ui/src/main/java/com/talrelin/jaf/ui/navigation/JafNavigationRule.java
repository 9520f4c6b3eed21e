package com.talrelin.jaf.ui.navigation;

/**
 * 导航规则: INavigator.findNavigation 据此查找导航目标。
 * Only INavigator names it, and nothing implements INavigator, so it has no members.
 */
public class JafNavigationRule {
}

/*
 * Loads StrutsMenuItem entries into a Struts-Menu repository, one MenuComponent per item, linked
 * to its parent by name. A parent missing from the repository is added as a placeholder holding
 * only its name.
 */
package com.talrelin.jaf.web.tag.menu;

import net.sf.navigator.menu.MenuComponent;
import net.sf.navigator.menu.MenuRepository;

/**
 * <p>Title:MenuRepositoryAdaptor </p>
 * <p>Description: MenuRepository数据构造器类</p>
 */
public class MenuRepositoryAdaptor {

    public static MenuRepository construct(MenuRepository repository,
            StrutsMenuItem[] smis) {

        for (int i = 0; i < smis.length; i++) {
            MenuComponent mc = new MenuComponent();
            String name = smis[i].getName();
            mc.setName(name);
            String parent = smis[i].getParent_name();
            // A null parent_name leaves the component at top level.
            if (parent != null) {
                MenuComponent parentMenu = repository.getMenu(parent);
                // The placeholder lets a child come before its parent in the array.
                if (parentMenu == null) {
                    parentMenu = new MenuComponent();
                    parentMenu.setName(parent);
                    repository.addMenu(parentMenu);
                }
                mc.setParent(parentMenu);
            }
            String title = smis[i].getTitle();
            mc.setTitle(title);
            String location = smis[i].getLocation();
            mc.setLocation(location);
            repository.addMenu(mc);
        }
        return repository;
    }
}

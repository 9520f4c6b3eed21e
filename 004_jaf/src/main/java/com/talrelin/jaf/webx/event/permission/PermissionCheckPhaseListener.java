/*
 * Before the invoke-application phase, walks the view tree breadth-first and attaches a new
 * PermissionActionListener, bound to the current FacesContext, to each command it reaches. The
 * view root and forms add only their children, and other non-command components add their facets
 * and children. Commands are not descended into.
 */
package com.talrelin.jaf.webx.event.permission;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.faces.component.UICommand;
import javax.faces.component.UIComponent;
import javax.faces.component.UIForm;
import javax.faces.component.UIViewRoot;
import javax.faces.event.PhaseEvent;
import javax.faces.event.PhaseId;
import javax.faces.event.PhaseListener;

public class PermissionCheckPhaseListener implements PhaseListener {

	private static final long serialVersionUID = 8858094939581385033L;

	public void afterPhase(PhaseEvent event) {

	}

	public void beforePhase(PhaseEvent event) {
		List queue = new ArrayList();// bfs
		UIViewRoot viewRoot = event.getFacesContext().getViewRoot();
		queue.add(viewRoot);
		while (!queue.isEmpty()) {
			Object obj = queue.get(0);
			// Removes the head of the queue; remove(Object) drops the first equal entry, which is
			// the one just read.
			queue.remove(obj);
			if (obj instanceof UIViewRoot) {
				queue.addAll(((UIViewRoot) obj).getChildren());
			} else if (obj instanceof UIForm) {
				queue.addAll(((UIForm) obj).getChildren());
			} else if (obj instanceof UICommand) {
				((UICommand) obj).addActionListener(
						new PermissionActionListener(event.getFacesContext()));
			} else if (obj instanceof UIComponent) {
				Iterator it = ((UIComponent) obj).getFacetsAndChildren();
				while (it.hasNext()) {
					queue.add(it.next());
				}
			}
		}
	}

	public PhaseId getPhaseId() {
		return PhaseId.INVOKE_APPLICATION;
	}
}

/*
 * Embeds a Word document from a file in an SWT OLE frame, activates it in place and drives it
 * through OLE automation by dispatch id. The constructor wraps the site in an OleAutomation held
 * in `word`. The other methods build on two helpers: `getSubOle` reads a property to reach a child
 * automation object, and `invoke` calls a member with zero or one argument. Both helpers dispose
 * `word` and throw a RuntimeException when the object or property is null, so the wrapper is
 * unusable after such a failure. `run`, `getDialogs` and `savecopy` dispose the objects they fetch
 * in finally blocks.
 */
package com.talrelin.jaf.rcp.reportexcel;

import java.io.File;

import org.eclipse.swt.SWT;
import org.eclipse.swt.ole.win32.OLE;
import org.eclipse.swt.ole.win32.OleAutomation;
import org.eclipse.swt.ole.win32.OleClientSite;
import org.eclipse.swt.ole.win32.OleFrame;
import org.eclipse.swt.ole.win32.Variant;

public class WordSite extends OleClientSite {

    /**
     * The file the document was opened from; `save` writes back to its absolute path.
     */
    private File wordfile = null;

    /**
     * Automation wrapper on this site, disposed by `dispose` and by the helpers when they fail.
     */
    private OleAutomation word = null;


    public WordSite(OleFrame parent, File file) {
        super(parent, SWT.NONE, "Word.Document", file);
        // The document is activated in place before the automation wrapper is created on the site.
        doVerb(OLE.OLEIVERB_INPLACEACTIVATE);
        wordfile = file;
        word = new OleAutomation(this);
    }

    @Override
    public void dispose() {
        // The automation wrapper is released before the site itself.
        word.dispose();
        super.dispose();
    }

    public OleAutomation getWord() {
        return word;
    }

    /**
     * Chains two property reads: first the application from `word`, then property 0x03 of that
     * application.
     */
    public OleAutomation getActiveDocument() {
        return getSubOle(getApplication(), 0x03);
    }

    public OleAutomation getApplication() {
        return getSubOle(word, 0x01);
    }

    /**
     * Always passes `overwrite` as true, so an existing file goes through the backup path in
     * `saveas`.
     */
    public void save() {
        saveas(wordfile.getAbsolutePath(), true);
    }

    /**
     * For example, `saveas("r.doc", true)` with r.doc present renames it to r.doc.bak and invokes
     * 0x178 with the name. It then deletes r.doc.bak if r.doc exists again, or renames the backup
     * back to r.doc if not. With `overwrite` false, no backup is made or touched.
     */
    public void saveas(String filename, boolean overwrite) {
        File target = new File(filename);
        File backup = new File(filename + ".bak");
        if (overwrite && target.exists()) {
            try {
                target.renameTo(backup);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // A failed save is printed and thrown on to the caller; the finally block still settles
        // the backup.
        try {
            // A null result from the call is treated as a failed save.
            if (invoke(word, 0x178, new Variant(filename)) == null) {
                throw new RuntimeException("保存文件失败：" + filename);
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        } finally {
            // Whether the file exists after the save attempt decides whether the backup is dropped
            // or restored.
            if (overwrite) {
                if (new File(filename).exists()) {
                    try {
                        backup.delete();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        backup.renameTo(target);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Fetches dialog 5 from the application and invokes member 0x08 with no arguments; the dialog
     * is disposed even when the call throws.
     */
    public void savecopy() {
        OleAutomation dialog = getDialogs(5);
        try {
            invoke(dialog, 0x08, null);
        } finally {
            if (dialog != null) {
                dialog.dispose();
            }
        }
    }

    /**
     * A null `var` gives a call with no arguments; otherwise `var` is passed as the only element
     * of the argument array.
     */
    public Variant invoke(final OleAutomation ole, final int dispIdMember, final Variant var) {
        if (null == ole) {
            word.dispose();
            throw new RuntimeException("OleAutomation" +" is NULL.");
        }
        if (var == null) {
            return ole.invoke(dispIdMember);
        } else {
            return ole.invoke(dispIdMember, new Variant[]{var});
        }
    }

    /**
     * Returns the automation object inside the property's Variant. A null Variant disposes `word`
     * and throws, with the property id in the message.
     */
    public OleAutomation getSubOle(final OleAutomation ole, final int id) {
        Variant v = ole.getProperty(id);
        if (null != v) {
            return v.getAutomation();
        }
        word.dispose();
        throw new RuntimeException("OleAutomation" +"'s property[" + id + "] is NULL.");
    }

    public void setProperty(final OleAutomation ole, final int dispIdMember, final Variant rgvarg) {
        ole.setProperty(dispIdMember, rgvarg);
    }

    /**
     * The application is disposed once the indexed property is read; the returned object is the
     * caller's to dispose.
     */
    public OleAutomation getDialogs(final int value) {
        OleAutomation application = getApplication();
        try {
            return getSubOle(application, 0x13, value);
        } finally {
            application.dispose();
        }
    }

    /**
     * Unlike the two-argument overload, a null property result surfaces here as a
     * NullPointerException.
     */
    public OleAutomation getSubOle(final OleAutomation ole, final int id, final int value) {
        Variant[] rgvarg = new Variant[1];
        Variant rgvarg0 = new Variant(value);
        rgvarg[0] = rgvarg0;
        return ole.getProperty(id, rgvarg).getAutomation();
    }

    /**
     * Resolves a single name through `getIDsOfNames` and returns the first id of the result.
     */
    public int getDispid(final OleAutomation ole, final String pszName) {
        String[] propertyNames = new String[]{pszName};
        int[] dispIds = null;
        dispIds = ole.getIDsOfNames(propertyNames);
        return dispIds[0];
    }

    /**
     * Invokes member 445 of the application with the macro name as its only argument, then
     * disposes the application.
     */
    public void run(String macroname) {
        OleAutomation application = getApplication();
        Variant[] rgvarg = new Variant[1];
        Variant rgvarg0 = new Variant(macroname);
        rgvarg[0] = rgvarg0;
        try {
            application.invoke(445, rgvarg);
        } finally {
            application.dispose();
        }
    }


}

/*
 * View metadata: a container with template, path, default and direction settings, its owning page
 * and a separate main container in viwerComposite.
 */
package com.talrelin.jaf.ui.metadata;

public class ViewMetaData extends ContainerMetaData {


    private static final long serialVersionUID = -8527404761131973602L;

    public String template;

    public String path;

    public boolean isdefault;

    public String direct;
    public PageMetaData pagemetadata;


    /**
     * 页面上主面板
     */
    public ContainerMetaData viwerComposite;

}

/*
 * Loads Struts message bundles per locale from classpath .properties files and re-decodes every
 * value as GBK text. Properties.load reads bytes as ISO-8859-1, so the stored strings would
 * otherwise be garbled. Both constructors pass straight to the parent, and the factory in this
 * package creates instances. loadLocale fills the inherited locales and messages maps, which the
 * parent's lookups read.
 */
package com.talrelin.jaf.web.struts.messageresources;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Iterator;
import java.util.Properties;

import org.apache.struts.util.MessageResourcesFactory;
import org.apache.struts.util.PropertyMessageResources;

public class JAFPropertyMessageResources extends PropertyMessageResources {
    private static final long serialVersionUID = -6527977848290034906L;
    
    public JAFPropertyMessageResources(MessageResourcesFactory factory,
            String config){
        
        super(factory,config);
    }
    
    public JAFPropertyMessageResources(MessageResourcesFactory factory,
            String config, boolean returnNull){
        super(factory, config, returnNull);
    }

    protected synchronized void loadLocale(String localeKey){
        // Have we already loaded messages for this locale?
        if (log.isTraceEnabled()) {
            log.trace("loadLocale(" + localeKey + ")"); //$NON-NLS-1$ //$NON-NLS-2$
        }

        if (this.locales.get(localeKey) != null) {
            return;
        }
        
        // The locale is marked as loaded before reading, so a missing or empty file is not
        // searched for again on later calls.
        this.locales.put(localeKey, localeKey);
        
        // Calculate the name of the property resource for this locale
        String name = config.replace('.', '/');
        // An empty key names the base file. For example, config "app.Messages" with key "zh_CN"
        // gives "app/Messages_zh_CN.properties", and key "" gives "app/Messages.properties".
        if (localeKey.length() > 0) {
            name += "_" + localeKey; //$NON-NLS-1$
        }
        name += ".properties"; //$NON-NLS-1$

        // Load the configured resources for this locale
        InputStream is = null;
        Properties props = new Properties();
        if (log.isTraceEnabled()) {
            log.trace("  Loading resource '" + name + "'"); //$NON-NLS-1$ //$NON-NLS-2$
        }

        // Prefers the context class loader so the web application's own resources are found. Falls
        // back to this class's loader when none is set.
        ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
        if (classLoader == null) {
            classLoader = this.getClass().getClassLoader();
        }
        is = classLoader.getResourceAsStream(name);

        // A missing resource leaves props empty. A read failure is logged, and whatever was read
        // before it is kept.
        if (is != null) {
            try {
                props.load(is);
            } catch (IOException e) {
                log.error("loadLocale()", e); //$NON-NLS-1$
            } finally {
                try {

                    is.close();
                } catch (IOException e) {
                    log.error("loadLocale()", e); //$NON-NLS-1$
                }
            }
        }

        if (log.isTraceEnabled()) {
            log.trace("  Loading resource completed"); //$NON-NLS-1$
        }
        
        // When nothing was read, the locale stays marked as loaded but adds no messages.
        if (props.size() < 1) {
            return;
        }

        // Copy the corresponding values into our cache
        String localeMessage = null;
        synchronized (messages) {
            Iterator names = props.keySet().iterator();
            while (names.hasNext()) {
                String key = (String) names.next();
                
                if (log.isTraceEnabled()) {
                    log.trace("  Saving message key '" + messageKey(localeKey, key)); //$NON-NLS-1$
                }
                
                //在此加上转换代码
                localeMessage = props.getProperty(key);
                try{
                    // Properties.load turned each byte into one char, so getBytes("ISO-8859-1")
                    // restores the original bytes, which are then decoded as GBK. If the charset
                    // is unsupported, the undecoded value is stored.
                    localeMessage = new String(localeMessage.getBytes("ISO-8859-1"), "GBK"); //$NON-NLS-1$ //$NON-NLS-2$
                } catch(UnsupportedEncodingException e){
                    if (log.isErrorEnabled()){
                        log.error(name + "文件中含有非GBK编码的数据: 无法正确读取" + key + "的值");  //$NON-NLS-1$//$NON-NLS-2$//$NON-NLS-3$ //$NON-NLS-4$
                    }
                }

                // messageKey combines the locale and the property key, so the same key in
                // different locales gets separate cache entries.
                messages.put(messageKey(localeKey, key), localeMessage);
            }
        }        
    }

}

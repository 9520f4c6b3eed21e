/*
 * Runs product updates for an Eclipse RCP application through the Eclipse Update Manager. It
 * builds search requests scoped to one update site and opens the installer wizard in a job. It
 * also reads a site's features to find the highest version, installs that feature, and compares it
 * with locally installed features. The update site URL and the proxy values are stored in the
 * plug-in's dialog settings under the "update_url" and "proxy" sections, and proxy values are also
 * copied into JVM system properties. updateProduct shares the static job, mainShell and jobIsDone
 * fields with a job listener: it disables the active shell while the installer runs, and the
 * listener enables it again when the job ends.
 */
package com.talrelin.jaf.rcp.update;

import com.talrelin.jaf.common.util.StringUtil;
import com.talrelin.jaf.rcp.JAFActivator;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.IJobChangeListener;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.update.configuration.IConfiguredSite;
import org.eclipse.update.configuration.IInstallConfiguration;
import org.eclipse.update.configuration.ILocalSite;
import org.eclipse.update.core.IFeature;
import org.eclipse.update.core.IFeatureReference;
import org.eclipse.update.core.ISite;
import org.eclipse.update.core.ISiteFeatureReference;
import org.eclipse.update.core.SiteManager;
import org.eclipse.update.core.VersionedIdentifier;
import org.eclipse.update.core.model.InstallAbortedException;
import org.eclipse.update.internal.core.InstallRegistry;
import org.eclipse.update.internal.operations.UpdateUtils;
import org.eclipse.update.internal.ui.UpdateUI;
import org.eclipse.update.operations.IInstallFeatureOperation;
import org.eclipse.update.operations.OperationsManager;
import org.eclipse.update.search.BackLevelFilter;
import org.eclipse.update.search.EnvironmentFilter;
import org.eclipse.update.search.UpdateSearchRequest;
import org.eclipse.update.search.UpdateSearchScope;
import org.eclipse.update.ui.UpdateJob;
import org.eclipse.update.ui.UpdateManagerUI;
import org.springframework.util.StringUtils;

public class JAFUpdateUtils {
	/**
	 * The update job most recently created by updateProduct; each call replaces it, and the
	 * Runnable passed to BusyIndicator reads it from here.
	 */
	static UpdateJob job;
	public static boolean isHasUpdate = true;
	/**
	 * Set only by the listener's done callback and never cleared in this class, so once any update
	 * job has finished, later updateProduct calls no longer disable the shell.
	 */
	static boolean jobIsDone = false;

	/**
	 * The shell that was active when updateProduct ran; the job listener enables it again after
	 * the job ends.
	 */
	static Shell mainShell ;

	/**
	 * Builds a request with the default site search category that searches only urlPath; an
	 * unparsable URL throws MalformedURLException before any search starts.
	 */
	public static UpdateSearchRequest getSearchRequest(String urlPath)
			throws MalformedURLException {
		UpdateSearchRequest result = new UpdateSearchRequest(
				UpdateSearchRequest.createDefaultSiteSearchCategory(),
				new UpdateSearchScope());
		// The back-level filter drops results that are not newer than what is installed, and the
		// environment filter drops features built for another OS, windowing system or
		// architecture.
		result.addFilter(new BackLevelFilter());
		result.addFilter(new EnvironmentFilter());
		// The scope given to the constructor is replaced here by one holding just this site,
		// labelled "update".
		UpdateSearchScope scope = new UpdateSearchScope();
		String homeBase = urlPath;
		URL url = new URL(homeBase);
		scope.addSearchSite("update", url, null);
		result.setScope(scope);
		return result;
	}

	
	public static void updateProduct() throws MalformedURLException {
		// With a null URL and no delay, only the stored "update_rcp_url" setting can supply a
		// site; if it is blank, the call returns without doing anything.
		updateProduct(null, 0);
	}

	public static void updateProduct(String urlpath) throws MalformedURLException {
		updateProduct(urlpath, 0);
	}

	
	/**
	 * True only when the stored "proxySet" equals exactly "true"; a missing section, or the empty
	 * string that removeProxy writes, gives false.
	 */
	public static boolean isNeedEnableProxy(){
		IDialogSettings settings = JAFActivator.getDefault().getDialogSettings();
		IDialogSettings proxySettings = settings.getSection("proxy");
		if(proxySettings==null)
			return false;
		
		String enable = proxySettings.get("proxySet");
		if("true".equals(enable))
			return true;
		else
			return false;
	}
	
	/**
	 * Returns "" only when the whole section is missing; if the section exists but the key was
	 * never stored, IDialogSettings.get returns null.
	 */
	public static String getConfigProxyIP(){
		IDialogSettings settings = JAFActivator.getDefault().getDialogSettings();
		IDialogSettings proxySettings = settings.getSection("proxy");
		if(proxySettings==null)
			return "";
		return  proxySettings.get("proxyHost");
	}
	
	public static String getConfigProxyPORT(){
		IDialogSettings settings = JAFActivator.getDefault().getDialogSettings();
		IDialogSettings proxySettings = settings.getSection("proxy");
		if(proxySettings==null)
			return "";
		return  proxySettings.get("proxyPort");
	}

	
	/**
	 * Copies the stored proxy into system properties only when host and port both have text and
	 * the flag is "true", and returns whether it did; in every other case the system properties
	 * are left unchanged.
	 */
	public static boolean enableProxy(){
		IDialogSettings settings = JAFActivator.getDefault().getDialogSettings();
		IDialogSettings proxySettings = settings.getSection("proxy");
		if(proxySettings==null)
			return false;
		String host = proxySettings.get("proxyHost");
		String port = proxySettings.get("proxyPort");
		String set= proxySettings.get("proxySet");
	
		if(!StringUtils.hasText(host))
			return false;// no host configured
		if(!StringUtils.hasText(port))
			return false;// no port configured
		
		if(!"true".equals(set))
			return false; 
			
		// System.getProperties returns the JVM-wide property set, so these values apply to the
		// whole process, not just to update connections.
		Properties props = System.getProperties();
		props.remove("proxySet");
		props.remove("proxyHost");
		props.remove("proxyPort");
		
		props.setProperty("proxySet", "true");
		props.setProperty("proxyPort", port);
		props.setProperty("proxyHost", host);
		return true;
	}
	/**
	 * Stores the proxy, creating the section if needed, and applies it at once without checking
	 * host or port. A null value makes Properties.setProperty throw NullPointerException after the
	 * settings have already been written.
	 */
	public static void setProxy(String host, String port) {
		IDialogSettings settings = JAFActivator.getDefault().getDialogSettings();
		IDialogSettings proxySettings = settings.getSection("proxy");
		if(proxySettings==null){
			proxySettings =  settings.addNewSection("proxy");
		}
		proxySettings.put("proxySet", "true");
		proxySettings.put("proxyHost", host);
		proxySettings.put("proxyPort", port);
		
		Properties props = System.getProperties();
		props.remove("proxySet");
		props.remove("proxyHost");
		props.remove("proxyPort");
		
		props.setProperty("proxySet", "true");
		props.setProperty("proxyPort", port);
		props.setProperty("proxyHost", host);

	}

	/**
	 * Blanks the stored values instead of deleting the section, so isNeedEnableProxy and
	 * enableProxy return false afterwards; the system properties are removed even when no section
	 * exists.
	 */
	public static void removeProxy() {
		IDialogSettings settings = JAFActivator.getDefault().getDialogSettings();
		IDialogSettings proxySettings = settings.getSection("proxy");
		if(proxySettings!=null){
			proxySettings.put("proxySet", "");
			proxySettings.put("proxyHost", "");
			proxySettings.put("proxyPort", "");
		}
		
		Properties props = System.getProperties();
		props.remove("proxySet");
		props.remove("proxyHost");
		props.remove("proxyPort");

	}

	
	/**
	 * The stored "update_rcp_url" takes precedence and urlpath is used only when that setting is
	 * blank. For example, a stored "" with urlpath set uses urlpath, and if both are blank the
	 * method returns silently. A nonzero timeout is passed to job.schedule as a delay in
	 * milliseconds.
	 */
	public static void updateProduct(String urlpath, long timeout)
			throws MalformedURLException {

		IDialogSettings settings = JAFActivator.getDefault().getDialogSettings();
		IDialogSettings updatesettings = settings.getSection("update_url");
		String url=null;
		if( updatesettings!=null)
		{
			  url = updatesettings.get("update_rcp_url");
		}
		if(!StringUtil.hasText(url))
			url = urlpath;
		if(!StringUtil.hasText(url))
			return;
		// If the URL is malformed, the shell stored by an earlier call is enabled again before the
		// exception is rethrown, because this call never reaches the listener that would otherwise
		// do it.
		try {
			job = new UpdateJob("正在执行更新...,请稍后", getSearchRequest(url));
			} catch ( MalformedURLException e) {
				if (mainShell != null)
					mainShell.setEnabled(true);
			throw e;
		}
		mainShell = Display.getDefault().getActiveShell();

		job.addJobChangeListener(new IJobChangeListener() {

			public void aboutToRun(IJobChangeEvent event) {
			}

			public void awake(IJobChangeEvent event) {
				System.out.println("awake");
			}

			// done runs on the job's thread, and SWT widgets may be touched only on the UI thread,
			// so enabling the shell is posted through asyncExec.
			public void done(IJobChangeEvent event) {
				jobIsDone = true;
				Display.getDefault().asyncExec(new Runnable() {
					public void run() {
						mainShell.setEnabled(true);
					}
				});
			}

			public void running(IJobChangeEvent event) {
				System.out.println("running");
			}

			public void scheduled(IJobChangeEvent event) {
				System.out.println("scheduled");
			}

			public void sleeping(IJobChangeEvent event) {
				System.out.println("sleeping");
			}
		});
		// Disables the active shell so the user cannot use the main window while the installer
		// runs; the listener above reverses this.
		if (!jobIsDone) {
			mainShell = Display.getDefault().getActiveShell();
			Display.getDefault().getActiveShell().setEnabled(false);
		}
		// Copied into a final local so the anonymous Runnable can read it.
		final long delay = timeout;
		// showWhile runs the Runnable synchronously on the calling thread and shows a busy cursor
		// until it returns.
		BusyIndicator.showWhile( Display.getDefault(),	 new Runnable() {
					public void run() {
						// The job is scheduled here only when a delay was given; with zero, this
						// code leaves the job to the installer.
						if (delay!=0)
							job.schedule(delay);
						UpdateManagerUI.openInstaller(Display.getDefault().getActiveShell(), job);
					}

				});
	}

	/**
	 * 判断当前url是否可以连接
	 * 
	 * @param urlPath
	 *            更新站点地址
	 * @return
	 */
	public static boolean checkConnectToServer(URL urlPath) {
		InputStream in = null;
		HttpURLConnection connection = null;
		try {
			URL fixedUrl = new URL(urlPath, "site.xml");
			// The URL must use HTTP or HTTPS; other protocols produce connections that are not
			// HttpURLConnection, and the cast would throw ClassCastException, which is not caught
			// here.
			connection = (HttpURLConnection) fixedUrl.openConnection();
			in = connection.getInputStream();
		} catch (IOException e) {
			// For HttpURLConnection, getInputStream also throws IOException on error statuses such
			// as 404, so those count as unreachable too.
			return false;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (connection != null) {
				connection.disconnect();
			}
		}
		// True means only that the stream opened; the content is never read or checked.
		return true;
	}
	
	/**
	 * Fetches the site's highest-version feature, builds an install operation for it, and
	 * downloads its content into the operation's target site. It then installs the feature into
	 * the default configured site and asks for a restart.
	 */
	public static void installFeautrue(String url) throws MalformedURLException, CoreException {
		IFeature feature = getServerNewVertionFuture(url);
		IInstallFeatureOperation operation = OperationsManager
		.getOperationFactory().createInstallOperation(null, feature,
				null, null, null);
		IInstallFeatureOperation[] operations= new IInstallFeatureOperation[1];
		operations[0]=operation;
		ILocalSite localSite  = SiteManager.getLocalSite();
		IInstallConfiguration config = localSite.getCurrentConfiguration();

		IConfiguredSite defaultSite = UpdateUtils
		.getDefaultTargetSite(config,operations[0],false);
		downloadFeatureContent(operation.getTargetSite(), operation.getFeature(), null, new NullProgressMonitor());
		InstallRegistry.getInstance().restore();
		// If no default site is found, the content has still been downloaded, but the install step
		// is skipped.
		if (defaultSite != null) {
			defaultSite.install(feature, null, new NullProgressMonitor());
		}
		// Processes outstanding paint requests before the restart prompt appears.
		Display.getDefault().update();
		UpdateUI.requestRestart(true);
	}
	
	/**
	 * Returns "" instead of null both when the section is missing and when the stored value is
	 * blank.
	 */
	public static String getConfigurationURL(){
		IDialogSettings settings = JAFActivator.getDefault().getDialogSettings();
		IDialogSettings updatesettings = settings.getSection("update_url");
		String url=null;
		if( updatesettings!=null)
		{
			  url = updatesettings.get("update_rcp_url");
			  if(!StringUtil.hasText(url))
				  return "";
			  return url;
		}
		return "";
	}
	
	
	/**
	 * A value stored here overrides the urlpath argument of updateProduct; storing a blank value
	 * lets the argument be used again.
	 */
	public static void setConfigurationURL(String url){
		IDialogSettings settings = JAFActivator.getDefault().getDialogSettings();
		IDialogSettings urlsettings = settings.getSection("update_url");
		if(urlsettings==null){
			urlsettings =  settings.addNewSection("update_url");
		}			
		urlsettings.put("update_rcp_url", url);
	}
	
	/**
	 * 获得本地产品版本号
	 * @param features
	 * @return
	 */
	public static List<VersionedIdentifier> getVersionedIdentifiers(IFeature[] features){
		// One entry per feature, in array order; an empty array gives an empty list, which
		// isNeedUpdate treats as no update needed.
		List<VersionedIdentifier> versinons = new ArrayList<VersionedIdentifier>();
		for(int i=0;i<features.length;i++){
			versinons.add(features[i].getVersionedIdentifier());
		}
		return versinons;
	}
	/**
	 * 本地版本是否需要升级
	 * @param localversions
	 * @param serverversion
	 * @return
	 */
	public static boolean isNeedUpdate(List<VersionedIdentifier> localversions,VersionedIdentifier serverversion){
		// Only versions are compared, never feature ids. For example, with local 1.0.0 and 1.2.0,
		// server 1.1.0 returns false at 1.2.0, and server 1.3.0 returns true.
		if(localversions==null)
			return false;
		if(localversions.size()==0)
			return false;
		if(serverversion==null)
			return false;
		// the server version must be newer than every local version
		for(VersionedIdentifier versionedIdentifier:localversions){
			// Versions are compared segment by segment, and an equal version counts as not newer.
			if(!serverversion.getVersion().isGreaterThan(versionedIdentifier.getVersion()))
				return false;
		}
		return true;
	}
	
    public static IFeature[] getLocalFutures(String futureId,boolean onlyConfigured) throws CoreException {
    	// Collects the searchSite results for futureId from every configured site of the current
    	// install configuration, appending them in site order without removing duplicates.
    	Vector features= new Vector();
		try {
			ILocalSite localSite = SiteManager.getLocalSite();
			IInstallConfiguration config = localSite.getCurrentConfiguration();

			IConfiguredSite isites[] = config.getConfiguredSites();
			String id = futureId;
			for (int i = 0; i < isites.length; i++) {
				IConfiguredSite isite = isites[i];

				IFeature[] result = UpdateUtils.searchSite(id, isite, onlyConfigured);
				// store results
				for (int j = 0; j < result.length; j++) {
					IFeature installedFeature = result[j];
					features.add(installedFeature);
				}
			}
		} catch (CoreException e) {
			// Logs the failure and then rethrows it, so callers still see it.
			UpdateUtils.logException(e);
			throw e;
		}
		return (IFeature[])features.toArray(new IFeature[features.size()]);
    }
    
    /**
     * 远程服务器最新版本号
     * @param urlPath
     * @return
     * @throws MalformedURLException
     * @throws CoreException
     */
    public static VersionedIdentifier  getServerNewVertion(String urlPath) throws MalformedURLException, CoreException{
		// Picks the reference with the greatest version, keeping the first one on ties.
		// Returns null when the site lists no features.
		ISite site = null;
		VersionedIdentifier maxidentifier = null;
		URL siteURL = new URL(urlPath);
		site = SiteManager.getSite(siteURL, new NullProgressMonitor());
		ISiteFeatureReference[] references = site.getFeatureReferences();
		if (references != null) {
			for (int i = 0; i < references.length; i++) {
				ISiteFeatureReference reference = references[i];
				VersionedIdentifier identifier = reference.getVersionedIdentifier();
				if(maxidentifier==null)
					maxidentifier = identifier;
				else{
					if(identifier.getVersion().isGreaterThan(maxidentifier.getVersion())){
						maxidentifier=identifier;
					}
				}
			}
		}
		return maxidentifier;
    }
    /**
     * Uses the same selection as getServerNewVertion but keeps the winning reference and resolves
     * it to a feature. For example, references 1.0.0, 1.2.0 and 1.1.0 select 1.2.0. A site with no
     * references returns null.
     */
    public static IFeature getServerNewVertionFuture(String urlPath) throws MalformedURLException, CoreException{
		ISite site = null;
		VersionedIdentifier maxidentifier = null;
		ISiteFeatureReference newfeatureReference = null;
		URL siteURL = new URL(urlPath);
		site = SiteManager.getSite(siteURL, new NullProgressMonitor());
		ISiteFeatureReference[] references = site.getFeatureReferences();
		if (references != null) {
			for (int i = 0; i < references.length; i++) {
				ISiteFeatureReference reference = references[i];
				VersionedIdentifier identifier = reference.getVersionedIdentifier();
				if(maxidentifier==null){
					maxidentifier = identifier;
					newfeatureReference = reference;
				}
				else{
					if(identifier.getVersion().isGreaterThan(maxidentifier.getVersion())){
						maxidentifier=identifier;
						newfeatureReference = reference;
					}
				}
			}
		}
		if(newfeatureReference==null)
			return null;
		return newfeatureReference.getFeature(null);
    }
    /**
     * 远程服务器所有功能模块
     * @param urlPath
     * @return
     * @throws CoreException
     * @throws MalformedURLException
     */
	public static List<ISiteFeatureReference> getServerFutureVersionedIdentifier(String urlPath) throws CoreException,
			MalformedURLException {
		// Returns every feature reference in the order the site lists it, not only identifiers, or
		// an empty list when the site lists none.
		List versions = new ArrayList();
		ISite site = null;
		URL siteURL = new URL(urlPath);
		site = SiteManager.getSite(siteURL, new NullProgressMonitor());
		ISiteFeatureReference[] references = site.getFeatureReferences();
		if (references != null) {
			for (int i = 0; i < references.length; i++) {
				ISiteFeatureReference reference = references[i];
				versions.add(reference);
			}
		}
		return versions;
	}
	
	/**
	 * 下载功能部件内容
	 * @throws InstallAbortedException
	 * @throws CoreException
	 */
	public static void downloadFeatureContent(IConfiguredSite targetSite,
			IFeature feature,IFeatureReference[] optionalChildren,IProgressMonitor progress) throws InstallAbortedException, CoreException {
		// Forwards to the Update Manager's download routine without adding any behaviour of its
		// own.
		UpdateUtils.downloadFeatureContent(targetSite, feature,optionalChildren,progress);
		
	}


}

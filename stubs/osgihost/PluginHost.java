/*
 * Stand-in for the Eclipse workbench that hosts the plug-ins. It starts the OSGi framework
 * (org.eclipse.osgi), starts the Eclipse runtime in it (the org.eclipse.equinox.common bundle, and
 * the platform as the org.eclipse.core.runtime activator does), then
 * installs and starts the plug-in folders named on the command line, in that order (each folder
 * holds the plug-in's META-INF/MANIFEST.MF; the plug-in classes come from the class path).
 * A line on standard input, or its end, stops the plug-ins and the framework.
 *
 *   java -cp "target/classes:target/lib/*" [-Dosgi.instance.area=workspace] osgihost.PluginHost
 *        src/main/plugins/com.soltano.udt.core src/main/plugins/com.soltano.udt.transform
 */
package osgihost;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.ServiceLoader;

import org.eclipse.core.internal.runtime.Activator;
import org.eclipse.core.internal.runtime.InternalPlatform;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.connect.FrameworkUtilHelper;
import org.osgi.framework.launch.Framework;
import org.osgi.framework.launch.FrameworkFactory;

public class PluginHost {

	static BundleContext context;

	/**
	 * Tells FrameworkUtil the bundle of a class loaded from the class path: the bundle installed from
	 * the class's jar or folder (named in META-INF/services/org.osgi.framework.connect.FrameworkUtilHelper).
	 */
	public static class BundleFinder implements FrameworkUtilHelper {
		public Optional<Bundle> getBundle(Class<?> cls) {
			String where = cls.getProtectionDomain().getCodeSource().getLocation().toString();
			Bundle[] bundles = context.getBundles();
			for (int i = 0; i < bundles.length; i++) {
				if (bundles[i].getLocation().equals("reference:" + where))
					return Optional.of(bundles[i]);
			}
			return Optional.empty();
		}
	}

	public static void main(String[] args) throws Exception {
		File workspace = new File(System.getProperty("osgi.instance.area", "workspace")).getAbsoluteFile();

		Map config = new HashMap();
		config.put("osgi.instance.area", workspace.toURI().toString());
		config.put("org.osgi.framework.storage", new File(workspace, ".metadata/.osgi").getPath());
		config.put("org.osgi.framework.storage.clean", "onFirstInit");
		// the plug-ins and the runtime load their classes from the class path
		config.put("org.osgi.framework.bootdelegation", "*");
		config.put("osgi.parentClassloader", "app");

		FrameworkFactory factory = ServiceLoader.load(FrameworkFactory.class).iterator().next();
		Framework framework = factory.newFramework(config);
		framework.start();
		context = framework.getBundleContext();
		context.installBundle("reference:" + Activator.class.getProtectionDomain().getCodeSource().getLocation()).start();
		InternalPlatform.getDefault().start(context);

		for (int i = 0; i < args.length; i++) {
			Bundle bundle = context.installBundle("reference:" + new File(args[i]).getAbsoluteFile().toURI());
			bundle.start();
		}
		System.out.println("Plug-ins started.");

		while (System.in.read() > '\n') {
		}

		framework.stop();
		framework.waitForStop(10000);
		System.out.println("Plug-ins stopped.");
		System.exit(0);
	}
}

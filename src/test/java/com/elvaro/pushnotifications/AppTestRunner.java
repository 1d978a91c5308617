package com.elvaro.pushnotifications;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric's runner, with the Apache HTTP client that the app bundles (httpmime's
 * dependencies) loaded whole from its own jars: android-all holds a few classes of the same names
 * (org.apache.http.conn.ssl.SSLSocketFactory among them), which would win inside the sandbox.
 * android-all is kept off the test class path in pom.xml for the same reason.
 */
public class AppTestRunner extends RobolectricTestRunner {

	public AppTestRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
				.doNotAcquirePackage("org.apache.http.").build();
	}
}

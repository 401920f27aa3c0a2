package com.daldavel.downcheck;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric's runner, with every org.apache.http class taken from httpclient 4.5.14 (the
 * program's Apache HTTP client; on the device the platform held one whole set). Robolectric's
 * android-all jar holds a few legacy classes of that package (e.g. conn.ssl.SSLSocketFactory),
 * which the sandbox would otherwise prefer and mix with httpclient's, so that an HTTPS request
 * fails with IncompatibleClassChangeError. Needs httpclient ahead of android-all on the test
 * classpath (its dependency declared first in pom.xml).
 */
public class ApacheHttpRunner extends RobolectricTestRunner {
	public ApacheHttpRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		// Copies the default configuration and adds only org.apache.http. to the packages the
		// sandbox leaves alone, so those classes load from the test classpath, where httpclient
		// stands first.
		return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
				.doNotAcquirePackage("org.apache.http.").build();
	}
}

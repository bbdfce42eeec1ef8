package com.selnonia.generic.myaccountlibrary.restserviceconnection.ssl;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Locale;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * The purpose of this class is to validate server certificates against the platform's default trust
 * store so the app can be tested in a development environment.
 *
 */
public class MyCustomTrustManager implements X509TrustManager
{
	private X509TrustManager parent;

	public MyCustomTrustManager() //NOSONAR
	{
		// Throws IllegalStateException when no default X509 trust manager exists, so construction
		// fails instead of trusting nothing.
		parent = defaultTrustManager();
	}

	private static X509TrustManager defaultTrustManager()
	{
		try
		{
			TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			// A null KeyStore makes the factory load the platform's default trusted certificates.
			factory.init((KeyStore) null);
			// The first X509TrustManager found is used; other manager types are skipped.
			for (TrustManager manager : factory.getTrustManagers())
			{
				if (manager instanceof X509TrustManager)
				{
					return (X509TrustManager) manager;
				}
			}
		}
		catch (GeneralSecurityException e)
		{
			throw new IllegalStateException(e);
		}
		throw new IllegalStateException("No default X509TrustManager available");
	}

	@Override
	public X509Certificate[] getAcceptedIssuers()
	{
		return parent.getAcceptedIssuers();
	}

	@Override
	public void checkClientTrusted(X509Certificate[] cert, String authType)
								throws CertificateException
	{
		parent.checkClientTrusted(cert, authType);
	}

	@Override
	public void checkServerTrusted(X509Certificate[] cert, String authType)
								throws CertificateException
	{

		// This changes the default locale for the whole process on every server check, not just
		// this call.
		Locale.setDefault(new Locale("en", "US"));

		// Null or empty chains are rejected here with IllegalArgumentException rather than
		// CertificateException, before the default manager sees them.
		if (cert == null)
		{	//if no certificates are received, we fail
			throw new IllegalArgumentException("checkServerTrusted: X509Certificate array is null");
		}
		else if (!(cert.length > 0))
		{	//if the certificate array is empty, we fail
			throw new IllegalArgumentException("checkServerTrusted: X509Certificate is empty");
		}
		// Final trust decision is delegated to the default manager, which throws
		// CertificateException if the chain is untrusted.
		parent.checkServerTrusted(cert, authType);
	}
}

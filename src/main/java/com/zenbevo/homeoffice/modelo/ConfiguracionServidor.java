/*
 * Holds the server connection settings: domain, port, context path, an SSL flag and the servidorCC
 * flag. valido() decides whether the settings are complete enough to use.
 */
package com.zenbevo.homeoffice.modelo;

import com.zenbevo.homeoffice.utils.UtilsGral;

public class ConfiguracionServidor {

	private boolean servidorCC;
	private String dominio;
	private String puerto;
	private String contexto;
	private boolean ssl;

	public ConfiguracionServidor(boolean servidorCC, String dominio, String puerto, String contexto, boolean ssl) {
		this.servidorCC = servidorCC;
		this.dominio = dominio;
		this.puerto = puerto;
		this.contexto = contexto;
		this.ssl = ssl;
	}

	public boolean isServidorCC() {
		return servidorCC;
	}

	public String getDominio() {
		return dominio;
	}

	public String getPuerto() {
		return puerto;
	}

	public String getContexto() {
		return contexto;
	}

	public boolean isSsl() {
		return ssl;
	}

	/**
	 * A domain is always required. A port is required only when servidorCC is false. For example,
	 * servidorCC true with an empty puerto is valid, but servidorCC false with the same empty
	 * puerto is not. The contexto and ssl fields are not checked.
	 */
	public boolean valido() {
		if (!UtilsGral.isStringEmpty(dominio)
				&& (servidorCC || !UtilsGral.isStringEmpty(puerto))) {
			return true;
		}
		return false;
	}
}

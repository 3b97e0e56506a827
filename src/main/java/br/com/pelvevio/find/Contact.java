package br.com.pelvevio.find;

import java.util.HashMap;
import java.util.Map;

/** A registered device as written under FIND/USUARIOS/<user>/CONTATOS/<imei>. */
public class Contact {
	private String descricao;
	private String caminho;
	private String horario;

	public Contact(String descricao, String caminho, String horario) {
		this.descricao = descricao;
		this.caminho = caminho;
		this.horario = horario;
	}

	/**
	 * Each key matches its field name. Values are put in as given, so a null field becomes a null
	 * entry.
	 */
	public Map<String, Object> toMap() {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("descricao", descricao);
		map.put("caminho", caminho);
		map.put("horario", horario);
		return map;
	}
}

package br.com.pelvevio.find;

/**
 * Constantes compartilhadas do aplicativo.
 */

public final class Constants {

    private Constants() {
    }

    public static final int BOTH_ID = 921554877;

    /**
     * Path shared by both sides of the data exchange, so it must match wherever it is used.
     */
    public static final String BOTH_PATH = "/br.com.pelvevio.find";

    public static final String KEY_DADOS = "DADOS";

    public static final String KEY_KMMILHAS = "KMMILHAS";

    /**
     * Ação a ser enviada quando a notificação for descartada.
     */
    public static final String ACTION_DISMISS = "br.com.pelvevio.find.DISMISS";

}

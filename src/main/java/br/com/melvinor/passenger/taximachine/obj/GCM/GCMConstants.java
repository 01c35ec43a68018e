/*
 * Key names and code values for fields of the push payload: field keys, push type codes, event
 * type codes and request status values. The status constants are copied from
 * StatusSolicitacaoEnum's getData values when the class initializes, so they always match the
 * enum. Every value is a String and is compared as text, so "29" and 29 are not interchangeable.
 */
package br.com.melvinor.passenger.taximachine.obj.GCM;

import br.com.melvinor.passenger.taximachine.obj.enumerator.StatusSolicitacaoEnum;

public class GCMConstants {

	  public static final String GCM_FIELD_ID = "id";			
	  public static final String GCM_FIELD_CONVERSA_ID = "cid";	
	  public static final String GCM_FIELD_NAO_LIDAS = "nl";
	  
	  /**
	   * The value under this key is compared with the GCM_TIPO_PUSH_* codes below to choose how a
	   * payload is handled.
	   */
	  public static final String GCM_FIELD_TIPO_PUSH = "pid"; 
	  
	  public static final String GCM_TIPO_PUSH_AUTORIZACAO = "29";
	  public static final String GCM_TIPO_PUSH_MENSAGEM_NOVA = "211";
	  public static final String GCM_TIPO_PUSH_SOLICITACAO_FINALIZADA = "212";
	  
	  public static final String GCM_FIELD_SOLICITACAO_ID = "sid"; 
	  public static final String GCM_FIELD_LATITUDE = "lat"; 
	  public static final String GCM_FIELD_LONGITUDE = "lng"; 
	  public static final String GCM_FIELD_DATETIME = "dt"; 

	  public static final String GCM_FIELD_STATUS_SOLICITACAO = "st";
	  public static final String GCM_FIELD_REGISTRO_CORRIDA = "re";
	  public static final String GCM_FIELD_TICKET_STATUS = "stk";
	  public static final String GCM_FIELD_DISTANCE_KM = "dkm";
	  public static final String GCM_FIELD_EXPIRATION_DATE = "expiration";
	  
	  public static final String GCM_FIELD_TIPO_FINALIZACAO = "tf";
	  
	  public static final String GCM_FIELD_MESSAGE = "message"; 
	  
	  /**
	   * The value under this key is one of the three GCM_TIPO_EVENTO_* codes that follow.
	   */
	  public static final String GCM_FIELD_TIPO_EVENTO = "tp"; 

	  public static final String GCM_TIPO_EVENTO_SOLICITACAO_MUDANCA_STATUS = "1"; 
	  public static final String GCM_TIPO_EVENTO_SOLICITACAO_REGISTRO_CORRIDA = "2"; 
	  public static final String GCM_TIPO_EVENTO_SOLICITACAO_POSICAO_TAXI = "3"; 
	  
	  public static final String GCM_FIELD_MSG_SEQUENCIAL = "sq"; 
	  
	  /**
	   * These are taken from the enum at class load, so changing the enum's data strings changes
	   * them with no edits here.
	   */
	  public static final String GCM_STATUS_SOLICITACAO_PENDENTE = StatusSolicitacaoEnum.PENDENTE.getData();
	  public static final String GCM_STATUS_SOLICITACAO_PENDENTE_OLD = StatusSolicitacaoEnum.PENDENTE_OLD.getData();
	  public static final String GCM_STATUS_SOLICITACAO_AGUARDANDO_ACEITE = StatusSolicitacaoEnum.AGUARDANDO_ACEITE.getData();
	  public static final String GCM_STATUS_SOLICITACAO_ACEITO = StatusSolicitacaoEnum.ACEITO.getData();
	  public static final String GCM_STATUS_SOLICITACAO_EM_ANDAMENTO = StatusSolicitacaoEnum.EM_ANDAMENTO.getData();
	  public static final String GCM_STATUS_SOLICITACAO_FINALIZADO = StatusSolicitacaoEnum.FINALIZADO.getData();
	  public static final String GCM_STATUS_SOLICITACAO_NAO_ATENDIDO = StatusSolicitacaoEnum.NAO_ATENDIDO.getData();
	  public static final String GCM_STATUS_SOLICITACAO_CANCELADO = StatusSolicitacaoEnum.CANCELADO.getData();
	 
}

package com.renrelin.mp.bc.common.crypto;

/**
 * 密码Provider.
 *
 */
public interface CryptoProvider extends CryptoDecoder, CryptoEncoder {

}

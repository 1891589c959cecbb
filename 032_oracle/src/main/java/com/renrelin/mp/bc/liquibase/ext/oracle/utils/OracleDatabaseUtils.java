/*
 * Makes isReservedWord report FROM on an OracleDatabase instance by adding it to the instance's
 * reserved-word set. A word already reported is skipped. Any exception from reflection or the add
 * is printed and swallowed.
 */
package com.renrelin.mp.bc.liquibase.ext.oracle.utils;

import java.lang.reflect.Field;
import java.util.Set;

import liquibase.database.core.OracleDatabase;

public class OracleDatabaseUtils {


    private OracleDatabaseUtils() {
        // Throwing here stops instantiation even through reflection, leaving only the static
        // method.
        throw new IllegalStateException("Utility class");
    }

    public static void addAdditionReserveWords(OracleDatabase database) {
        Set<String> additionReserveWords = Set.of("FROM");
        Set<String> reservedWords = null;
        try {
            for (String additionReserveWord : additionReserveWords) {
                // Skips words the database already treats as reserved, so nothing is added twice.
                if (database.isReservedWord(additionReserveWord)) {
                    continue;
                }
                if (null != reservedWords) {
                    continue;
                }
                // the reserved word set is private in OracleDatabase, so it is reached by reflection
                Field reservedWordsField = OracleDatabase.class.getDeclaredField("reservedWords");
                // Needed to read the private field, otherwise get throws IllegalAccessException
                // and the catch below swallows it.
                reservedWordsField.setAccessible(true);
                reservedWords = (Set<String>) reservedWordsField.get(database);
                reservedWords.add(additionReserveWord);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

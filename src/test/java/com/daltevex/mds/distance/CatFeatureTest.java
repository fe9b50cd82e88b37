package com.daltevex.mds.distance;

import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

import java.lang.reflect.Method;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.*;

/**
 * The same cases for both CatFeature classes (distance and som packages).
 */
class CatFeatureTest {
    @ParameterizedTest
    @ValueSource(classes = {CatFeature.class, com.daltevex.mds.som.CatFeature.class})
    void adaptAndDistance(Class<? extends Map<Object, Object>> type) throws Exception {
        Map<Object, Object> f = type.getConstructor().newInstance(), g = type.getConstructor().newInstance();
        Method adapt = type.getMethod("adapt", Object.class, double.class);
        Method distance = type.getMethod("distance", Object.class);
        adapt.invoke(f, "a", 0.5); // new: a 0.5
        adapt.invoke(f, "b", 0.5); // new: b 0.5, a 0.75
        adapt.invoke(f, "a", 0.5); // known: a 0.375, b 0.75
        adapt.invoke(f, null, 0.5);
        assertEquals(Map.of("a", 0.375, "b", 0.75), f);
        assertEquals(0.375, distance.invoke(f, "a"));
        double unknown = (Double) distance.invoke(f, "z");
        assertTrue(unknown >= 0 && unknown < 1);
        // differences 0.2 and 0.4 on the shared keys: (0.3)^2
        g.putAll(Map.of("a", 0.175, "b", 0.35, "c", 0.0));
        assertEquals(0.09, (Double) distance.invoke(f, g), 1e-12);
        // no shared key: the largest distance
        assertEquals(1.0, distance.invoke(f, type.getConstructor().newInstance()));
    }
}
